/*
 * Joins the ids with a newline after each and returns the MD5 of that text, so the same ids in the
 * same order always give the same key.
 */
package com.melvenex.canteen.cipher;

import com.melvenex.canteen.md5.Md5Util;

/**
 * Makes the key of one record from the ids that name it.
 */
public class KeyGenerator {

    public String create(String... ids) {
        StringBuilder material = new StringBuilder();
        for (String id : ids) {
            material.append(id).append('\n');
        }
        return Md5Util.getInstance().md5(material.toString());
    }
}
