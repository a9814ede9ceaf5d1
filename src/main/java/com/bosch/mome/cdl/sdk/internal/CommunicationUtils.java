package com.bosch.mome.cdl.sdk.internal;

import java.util.concurrent.TimeoutException;

/**
 * Helper methods that communicate with the ECU and wait for the result.
 */
public final class CommunicationUtils {

  private CommunicationUtils() {

  }

  private static Logger logger = LoggerFactory.getLogger(CommunicationUtils.class);

  /**
   * Starts the communication to the connected ecu.
   * 
   * @param session
   *          with valid protocol
   * @throws ZengineException
   *           ZengineException thrown by synchronize communication
   * @throws ConnectionException
   *           ConnectionException thrown by synchronize communication
   * @throws InterruptedException
   *           InterruptedException thrown by thread interruption
   */
  public static void startCommunication(DiagnosticSession session) throws ZengineException, ConnectionException, InterruptedException {
    // A null session is a no-op: nothing is sent and nothing is thrown.
    if (session != null) {
      ResponseRecorder recorder = new ResponseRecorder();
      // Registered before the request is sent so events of this cop reach the recorder. It is
      // removed in finally even if sending or waiting fails.
      session.setListener(recorder);
      try {

        // Build startcomm request
        CopRequest copRequest = new CopRequestBuilder().setNumberOfReceiveCycles(-2)
            .setpduFlagData(new ByteBuffer2()).setSecondaryFlagData(new ByteBuffer2()).build();

        // A null cop means nothing was started; no recorded error is checked then.
        Waiter cop = session.sendRequestWithTimeout(CopTaskType.PDU_COPT_STARTCOMM, copRequest);
        if (cop != null) {
          recorder.cop = cop;
          cop.await();

          // lastComError takes precedence over lastError when both are set.
          if (recorder.lastComError != null) {
            throw recorder.lastComError;
          } else if (recorder.lastError != null) {
            throw recorder.lastError;
          }
        }

        // Only a non-empty result is stored under MSP_CP_COMINIT_RESPONSES, so an empty start
        // leaves any earlier value in the context variables.
        if (recorder.responses != null && recorder.responses.responses.size() > 0) {

          // special handling for cominit responses
          if (logger.isErrorEnabled()) {
            logger.error("Special handling of cominit data: {}", recorder.responses);
          }
          session.getProtocol().variables.put("MSP_CP_COMINIT_RESPONSES",
                  recorder.responses);
        }

      } finally {
        session.removeListener(recorder);
      }
    }
  }

  /**
   * Starts the communication to the connected ecu with timeout.
   * 
   * @param session
   *          with valid protocol
   * @param timeout
   *          the time to wait in ms, must be greater than 0
   * @throws ZengineException
   *           ZengineException thrown by synchronize communication
   * @throws ConnectionException
   *           ConnectionException thrown by synchronize communication
   * @throws InterruptedException
   *           InterruptedException thrown by thread interruption
   * @throws TimeoutException
   *           if timeout is not greater than 0
   * 
   */
  public static void startCommunicationWithTimeout(DiagnosticSession session, long timeout) throws ZengineException, ConnectionException, InterruptedException, TimeoutException {
    // Checked before the session, so a non-positive timeout fails even without a session. This
    // TimeoutException marks a bad argument; an expired wait surfaces from awaitTimeout instead.
    if (timeout <= 0) {
      throw new TimeoutException("Timeout at startCommunication");
    }

    if (session != null) {
      ResponseRecorder recorder = new ResponseRecorder();
      session.setListener(recorder);

      try {

        // Unlike startCommunication, this uses the request built by sendRequest and does not store
        // cominit responses.
        Waiter cop = session.sendRequest(CopTaskType.PDU_COPT_STARTCOMM);
        if (cop != null) {
          recorder.cop = cop;
          // If the wait expires it throws, so recorded errors are not checked; the recorder is
          // still removed in finally.
          cop.awaitTimeout(timeout);

          if (recorder.lastComError != null) {
            throw recorder.lastComError;
          } else if (recorder.lastError != null) {
            throw recorder.lastError;
          }
        }

      } finally {
        session.removeListener(recorder);
      }
    }
  }

  /**
   * Stops the communication to the connected ecu. Will await before returning and from success or
   * timeout will only throw an {@link java.lang.InterruptedException}.
   * 
   * @param session
   *          with valid protocol
   * @throws InterruptedException
   *           InterruptedException thrown by thread interruption
   */
  public static void stopCommunication(DiagnosticSession session) throws InterruptedException {
    // A null stop parameter selects the request with empty flag data.
    stopCommunicationWithParams(session, null);
  }

  /**
   * Stops the communication to the connected ecu with stop parameters.
   * 
   * @param session
   *          with valid protocol
   * @param stopParameters
   *          the data to be send to the ecu
   * @throws InterruptedException
   *           InterruptedException thrown by thread interruption
   */
  public static void stopCommunicationWithParams(DiagnosticSession session, ByteBuffer2 stopParameters) throws InterruptedException {
    Waiter cop = null;
    if (session != null) {
      // Given parameters are sent as secondary flag data through sendRequestWithResponse;
      // otherwise both flag data fields are empty.
      if (stopParameters != null) {
        cop = session.sendRequestWithResponse(CopTaskType.PDU_COPT_STOPCOMM, new DataBuffer(stopParameters.data, 0, stopParameters.length));
      } else {
        CopRequest copRequest = new CopRequestBuilder().setpduFlagData(new ByteBuffer2()).build();
        copRequest.secondaryFlagData = new ByteBuffer2();
        cop = session.sendRequestWithTimeout(CopTaskType.PDU_COPT_STOPCOMM, copRequest);
      }
      if (cop != null) {
        // Waits without a time limit. No recorder is registered here, so cop errors are neither
        // collected nor thrown; only interruption propagates.
        cop.await();

      }
    }
  }

  /**
   * Sends a diagnostic request to the connected ecu (e.g. 0x10 0x11). This method will await before
   * returning the ecu responses. If it fails it throws the error recorded during the operation.
   * 
   * @param session
   *          this connection will be used to send the command
   * @param data
   *          the command sent to the ecu
   * @throws ZengineException
   *           ZengineException thrown by synchronize communication
   * @throws ConnectionException
   *           ConnectionException thrown by synchronize communication
   * @throws InterruptedException
   *           InterruptedException thrown by thread interruption
   * @return the EcuResponses which holds all responses received from zengine
   */
  public static EcuResponses sendReceive(DiagnosticSession session, ByteBuffer2 data) throws ZengineException, ConnectionException, InterruptedException {
    return executeComService(session, CopTaskType.PDU_COPT_SENDRECV, data);
  }

  /**
   * Private generic send/await method.
   * 
   * @param session
   *          the session to send into
   * @param copTaskType
   *          the cop request type
   * @param data
   *          the send data
   * @return the EcuResponses which holds all responses received from zengine
   * @throws ZengineException
   *           ZengineException thrown by synchronize communication
   * @throws ConnectionException
   *           ConnectionException thrown by synchronize communication
   * @throws InterruptedException
   *           InterruptedException thrown by thread interruption
   */
  private static EcuResponses executeComService(DiagnosticSession session, CopTaskType copTaskType, ByteBuffer2 data) throws ZengineException, ConnectionException, InterruptedException {
    // Returned unchanged, and empty, when no cop was started.
    EcuResponses lastResponse = new EcuResponses();
    ResponseRecorder recorder = new ResponseRecorder();
    // The session must not be null here; unlike the public start and stop helpers there is no null
    // check.
    session.setListener(recorder);

    try {

      Waiter cop = session.sendRequestWithResponse(copTaskType, new DataBuffer(data.data, 0, data.length));
      if (cop != null) {
        recorder.cop = cop;
        cop.await();

        if (recorder.lastComError != null) {
          throw recorder.lastComError;
        } else if (recorder.lastError != null) {
          throw recorder.lastError;
        }

        // The recorder's own collection is returned, not a copy.
        lastResponse = recorder.responses;

      }

    } finally {
      session.removeListener(recorder);
    }
    return lastResponse;
  }
}
