/*
 * Declares the call that injects a MessageRecordingFragment's dependencies.
 */
package com.calravel.pma.feature.messagerecording.view;

public interface MessageRecordingFragment_GeneratedInjector {
  void injectMessageRecordingFragment(MessageRecordingFragment messageRecordingFragment);
}
