/*
 * Pairs a protocol with the session opened for it and its DiagnosticRequest. equals and hashCode
 * both use all three fields and treat two nulls as equal. Results therefore compare by value and
 * can be kept in hash-based collections.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ProtocolScanResult {

    ObdProtocol protocolId;
    DiagnosticSession cll;
    private DiagnosticRequest protocolInfo;

    public ProtocolScanResult(ObdProtocol protocolId, DiagnosticSession cll,
                              DiagnosticRequest protocolInfo) {
        this.protocolId = protocolId;
        this.cll = cll;
        this.protocolInfo = protocolInfo;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the usual multiply-by-31 scheme: each field, or 0 when it is null, is folded in
        // order, so objects that are equal get equal hashes.
        result = prime * result + ((cll == null) ? 0 : cll.hashCode());
        result = prime * result + ((protocolId == null) ? 0 : protocolId.hashCode());
        result = prime * result + ((protocolInfo == null) ? 0 : protocolInfo.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes instead of using instanceof means a subclass instance never
        // equals this class, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ProtocolScanResult other = (ProtocolScanResult) obj;
        if (cll == null) {
            if (other.cll != null) {
                return false;
            }
        } else if (!cll.equals(other.cll)) {
            return false;
        }
        // Enum constants are singletons, so comparing references is enough and also handles null.
        if (protocolId != other.protocolId) {
            return false;
        }
        if (protocolInfo == null) {
            if (other.protocolInfo != null) {
                return false;
            }
        } else if (!protocolInfo.equals(other.protocolInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("Obd2ProtocolScanResult [protocolId=").append(protocolId)
                .append(", protocolInfo=").append(protocolInfo).append(", cll=").append(cll)
                .append("]").toString();
    }

}
