/*
 * A Hilt entry point through which the component injects a MediaService.
 */
package com.calravel.pra.player.service;

public interface MediaService_GeneratedInjector {
  void injectMediaService(MediaService mediaService);
}
