/*
 * Hands out a new SecureRandom on each call instead of a shared one.
 */
package com.melvenex.canteen.security_random_provider;

import java.security.SecureRandom;

public class AndroidSecurityRandomProvider {

    public SecureRandom provide() {
        return new SecureRandom();
    }
}
