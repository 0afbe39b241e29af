/*
 * Declares an empty interface with no endpoints or members.
 */
package com.quadavan.vanrun.api;

public interface GoogleWebApi {

}
