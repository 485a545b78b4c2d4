/*
 * Parses an XML provisioning document into a ProvisioningResponse. The public parse hands the
 * stream to Dom, which calls the private parse with the built Document and an XPath. That method
 * picks one qualifying mountpoint and reads six string values relative to it. On the exception
 * path the stack trace is printed and null is returned in place of a response.
 */
package com.calravel.pma.feature.triton.data;

import com.calravel.commons.xml.dom.Dom;
import com.calravel.pma.feature.triton.entity.ProvisioningResponse;

import java.io.InputStream;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;

public class ProvisioningResponseImpl {
  private static final String XPATH_MP_METADATASUFFIX = "./metadata/sse-sideband/@metadataSuffix";
  private static final String XPATH_MP_STREAMSUFFIX = "./metadata/sse-sideband/@streamSuffix";
  private static final String XPATH_MP_SERVER_IP = "./servers/server/ip";
  private static final String XPATH_MP_SERVER_PORT = "./servers/server/ports/port";
  private static final String XPATH_MP_SERVER_TYPE = "./servers/server/ports/port/@type";
  private static final String XPATH_MP_MOUNT = "./mount";
  private static final String XPATH_MOUNTPOINT =
      "/live_stream_config/mountpoints/mountpoint[" +
          "./status/status-code='200' and " +
          "./metadata/sse-sideband/@enabled='true']";

  /**
   * Callers must handle a null result, which stands for a parse or read failure.
   */
  public static ProvisioningResponse parse(InputStream inputStream) {
    return Dom.with()
        .input(inputStream)
        .<ProvisioningResponse>tryParseWithXpath(ProvisioningResponseImpl::parse)
        .ifException(Throwable::printStackTrace)
        .getOrElse((ProvisioningResponse) null);
  }

  private static ProvisioningResponse parse(Document document, XPath xpath)
      throws XPathExpressionException {
    ProvisioningResponse response = new ProvisioningResponse();
    // NODE mode returns the first mountpoint in document order that has status 200 and enabled
    // sideband metadata; later matches are ignored.
    Object mountpoint = xpath.evaluate(XPATH_MOUNTPOINT, document, XPathConstants.NODE);
    // The two-argument evaluate returns a string value, so a missing attribute or element yields
    // an empty string rather than null.
    response.metadataSuffix = xpath.evaluate(XPATH_MP_METADATASUFFIX, mountpoint);
    response.streamSuffix = xpath.evaluate(XPATH_MP_STREAMSUFFIX, mountpoint);
    response.serverIp = xpath.evaluate(XPATH_MP_SERVER_IP, mountpoint);
    // When several servers or ports exist, only the first one in document order is read, and the
    // type below comes from that same first port.
    response.serverPort = xpath.evaluate(XPATH_MP_SERVER_PORT, mountpoint);
    response.serverProtocol = xpath.evaluate(XPATH_MP_SERVER_TYPE, mountpoint);
    response.mount = xpath.evaluate(XPATH_MP_MOUNT, mountpoint);
    return response;
  }
}
