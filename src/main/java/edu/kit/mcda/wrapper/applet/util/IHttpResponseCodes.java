package edu.kit.mcda.wrapper.applet.util;

/**
 * Marks classes that deal with the status codes of HTTP responses.
 */
public interface IHttpResponseCodes {
}
