/*
 * Holds the Maps receive permission name as a string constant.
 */
package com.garderex.mesalva;

	public final class Manifest {
	    public static final class permission {
	        public static final String MAPS_RECEIVE="com.garderex.mesalva.permission.MAPS_RECEIVE";
	    }
	}
