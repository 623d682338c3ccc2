/*
 * Configuration holder with no fields; its Builder only returns an empty instance.
 */
package com.brivitro.android.spring;

public class SpringConfig {

    public static final class Builder {

        public SpringConfig build() {
            return new SpringConfig();
        }
    }
}
