/*
 * IOException signalling a missing network; getMessage always returns one fixed text.
 */
package com.lorlevex.news.server.error;

import java.io.IOException;

public class NoConnectivityException extends IOException {
    @Override
    public String getMessage() {
        return "No Internet Connection";
    }
}
