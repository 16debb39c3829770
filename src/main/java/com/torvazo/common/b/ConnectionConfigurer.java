/*
 * Callback that receives an HttpURLConnection in order to configure it.
 */
package com.torvazo.common.b;

import java.net.HttpURLConnection;

public interface ConnectionConfigurer {
    void configure(HttpURLConnection connection);
}
