// Stand-in for the ad mediation library's NotRegistedException (com.nordetix.adlibrary), whose
// module is not part of this code.
package com.nordetix.adlibrary;

/**
 * Thrown when an ad location is asked about before it was registered.
 */
public class NotRegistedException extends Exception {

    public NotRegistedException(int location) {
        super("ad location " + location + " is not registered");
    }
}
