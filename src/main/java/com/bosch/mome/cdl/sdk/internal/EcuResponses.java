package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Responses to requests can be splitted over several ECU responses. Thus the
 * cop-request returns a couple of parts/messages/responses/which are all
 * assembled to one single answer.
 */
public final class EcuResponses implements Iterable<EcuResponse> {

  /**
   * The list of normal responses.
   */
  ArrayList<EcuResponse> responses = new ArrayList<EcuResponse>();

  /**
   * Find the response by a specific address.
   * 
   * @param ecuAddress
   *          the address to search for
   * @return the matched ecuResponse or null
   */
  public final EcuResponse findByAddress(Protocol2 ecuAddress) {
    // Linear scan that returns the first match. If several responses share one address, only the
    // earliest is found. A stored response with a null address throws here.
    for (EcuResponse response : responses) {
      if (response.ecuAddress.equals(ecuAddress)) {
        return response;
      }
    }
    return null;
  }

  /**
   * Iterator over the responses. Removal is ignored.
   */
  private final class ResponsesIterator implements Iterator<EcuResponse> {

    /**
     * Starts at 0 and checks the live list on every step, so entries added during iteration are
     * visited too.
     */
    private int index;

    @Override
    public boolean hasNext() {

      return index < responses.size();

    }

    @Override
    public EcuResponse next() {

      return responses.get(index++);

    }

    @Override
    public void remove() {

    }

  }

  @Override
  public final Iterator<EcuResponse> iterator() {
    return new ResponsesIterator();
  }

  /**
   * The list is compared by content and order, so two instances are equal only when they hold
   * equal responses in the same order.
   */
  @Override
  public final int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((responses == null) ? 0 : responses.hashCode());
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
    EcuResponses other = (EcuResponses) obj;
    if (responses == null) {
      if (other.responses != null) {
        return false;
      }
    } else if (!responses.equals(other.responses)) {
      return false;
    }
    return true;
  }

  @Override
  public final String toString() {
    return "EcuResponses [responses=" + responses + "]";
  }

}
