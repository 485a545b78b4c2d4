package com.calravel.pma.feature.triton.entity;

/**
 * Holds the string values ProvisioningResponseImpl reads from the chosen mountpoint.
 */
public class ProvisioningResponse {
  public String metadataSuffix;
  public String streamSuffix;
  public String serverIp;
  public String serverPort;
  public String serverProtocol;
  public String mount;
}
