// Stand-in for the Licenser library's Library: one library's name, link and licence.
package com.marcoscg.licenser;

public class Library {
    final String name;
    final String url;
    final License license;

    public Library(String name, String url, License license) {
        this.name = name;
        this.url = url;
        this.license = license;
    }
}
