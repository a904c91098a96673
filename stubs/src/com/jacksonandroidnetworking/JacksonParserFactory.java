/*
 * Replacement for Fast Android Networking's Jackson parser factory (not served): the
 * replacement parses replies with org.json, so this only marks the choice.
 */
package com.jacksonandroidnetworking;

public class JacksonParserFactory {
}
