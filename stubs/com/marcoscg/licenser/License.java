// Stand-in for the Licenser library's License: the name and text link of an open-source licence.
package com.marcoscg.licenser;

public class License {
    public static final Companion Companion = new Companion();

    final String name;
    final String url;

    License(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public static final class Companion {
        public License getAPACHE2() {
            return new License("Apache License 2.0", "https://www.apache.org/licenses/LICENSE-2.0");
        }

        public License getMIT() {
            return new License("MIT License", "https://opensource.org/licenses/MIT");
        }
    }
}
