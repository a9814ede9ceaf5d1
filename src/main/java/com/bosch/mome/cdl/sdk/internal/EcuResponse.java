package com.bosch.mome.cdl.sdk.internal;

/**
 * A response transmitted by an ECU.
 *
 */
public final class EcuResponse {

  /**
   * Default Constructor. Creates a new EcuResponse.
   * 
   * @param ecuAddress
   *          the address of the ecu
   * @param response
   *          the byte buffer of the response
   */
  public EcuResponse(Protocol2 ecuAddress, ByteBuffer2 response) {
    super();
    // Both values are kept as given; null is accepted and handled by equals, hashCode and
    // toString.
    this.ecuAddress = ecuAddress;
    this.response = response;
  }

  /**
   * The address of the ECU.
   */
  Protocol2 ecuAddress;

  /**
   * The ECU response in bytes (e.g. 0x50 0x11).
   */
  ByteBuffer2 response;

  /**
   * Equality and hash use address and bytes together, so two responses from one address with
   * different content are distinct. EcuResponses.findByAddress matches on the address alone.
   */
  @Override
  public final int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((ecuAddress == null) ? 0 : ecuAddress.hashCode());
    result = prime * result + ((response == null) ? 0 : response.hashCode());
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    EcuResponse other = (EcuResponse) obj;
    if (ecuAddress == null) {
      if (other.ecuAddress != null) {
        return false;
      }
    } else if (!ecuAddress.equals(other.ecuAddress)) {
      return false;
    }
    if (response == null) {
      if (other.response != null) {
        return false;
      }
    } else if (!response.equals(other.response)) {
      return false;
    }
    return true;
  }

  @Override
  public final String toString() {
    return "EcuResponse [ecuAddress=" + ecuAddress + ", response=" + response + "]";
  }

}
