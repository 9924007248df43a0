/*
 * Empty class that declares no fields or methods.
 */
package com.dormetia.tomarVideo;

public class GrabarVideo {
}
