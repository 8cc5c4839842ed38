/*
 * TypeToken subclass that captures Set<String>, letting Gson parse the played chapter id set.
 */
package com.brilenex.cityline.manager;

import java.util.Set;

class StringSetTypeToken extends com.google.gson.reflect.TypeToken<Set<String>> {
    final GameProgressManager progressManager;

    StringSetTypeToken(GameProgressManager progressManager) {
        super();
        this.progressManager = progressManager;
    }
}
