/*
 * Callback through which CameraStream hands over each captured picture as Base64 JPEG text.
 */
package com.zenberio.sherali.zenberio.listeners;

public interface OnImageTaken {
    void onImageTaken(String image);
}
