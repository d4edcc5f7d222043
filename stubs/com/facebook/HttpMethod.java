// Stand-in for the Facebook SDK's HttpMethod (com.facebook): the Graph API is not here. The method a
// Request is asked to use.
package com.facebook;

public enum HttpMethod {
    POST
}
