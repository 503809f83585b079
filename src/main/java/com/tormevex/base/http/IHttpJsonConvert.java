package com.tormevex.base.http;

/**
 * Turns a response body into the result object; runs on the worker thread.
 */
public interface IHttpJsonConvert {

    Object convert(String body);
}
