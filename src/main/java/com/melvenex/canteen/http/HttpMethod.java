/*
 * The request methods BaseHttp can send; each constant's name() is passed to OkHttp as the method
 * string, and GET is the only one sent without a body.
 */
package com.melvenex.canteen.http;

public enum HttpMethod {
    GET,
    POST,
    PUT
}
