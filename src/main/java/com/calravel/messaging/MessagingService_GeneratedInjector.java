/*
 * Declares the hook for injecting dependencies into a `MessagingService`.
 */
package com.calravel.messaging;

public interface MessagingService_GeneratedInjector {
  void injectMessagingService(MessagingService messagingService);

}
