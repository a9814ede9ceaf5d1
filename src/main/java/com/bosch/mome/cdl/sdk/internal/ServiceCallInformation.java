/*
 * Describes one service call built from a ParameterSet: the label becomes the service name, the
 * identifier the response name, each attribute a child of a "ROOT" parameter tree, and the
 * argument and option lists the request and response names. The PDU mode maps to the matching
 * CopTaskType, with send-receive as the default. equals and hashCode cover every field except
 * format.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ServiceCallInformation {

	String serviceName;
	ParamTree serviceArguments;
	String serviceResponseName;

	List<String> requestNames;
	List<String> responseNames;
	CopTaskType communicationMode;
	/** Data format name of the response (see DataFormatLengths); null until set. */
	String format;

	public ServiceCallInformation(final ParameterSet params) {
		this.serviceName = params.label;
		this.serviceResponseName = params.identifier;
		this.serviceArguments = new ParamTree("ROOT");
		if (params.attributes != null) {
			// A null attribute map leaves the root without children.
			for (String key : params.attributes.keySet()) {
				String value = params.attributes.get(key);
				this.serviceArguments.addChild(new ParamTree(key, value));
			}
		}
		// The lists are assigned, not copied, so later changes to the ParameterSet's lists show up
		// here and in equals and hashCode.
		this.requestNames = params.arguments;
		this.responseNames = params.options;
		
		DdoPduComm.PduCoptType mode = params.coptMode;
		
		CopTaskType pduMode;
		// A null mode makes this switch throw NullPointerException; any unlisted constant falls
		// back to send-receive.
		switch (mode) {
		case PDU_COPT_SENDRECV:
			pduMode = CopTaskType.PDU_COPT_SENDRECV;
			break;
		case PDU_COPT_STARTCOMM:
			pduMode = CopTaskType.PDU_COPT_STARTCOMM;
			break;
		case PDU_COPT_STOPCOMM:
			pduMode = CopTaskType.PDU_COPT_STOPCOMM;
			break;
		default:
			pduMode = CopTaskType.PDU_COPT_SENDRECV;
		}

		this.communicationMode = pduMode;

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// format is not part of the hash, so setting it leaves the hash unchanged.
		result = prime * result + ((communicationMode == null) ? 0 : communicationMode.hashCode());
		result = prime * result + ((responseNames == null) ? 0 : responseNames.hashCode());
		result = prime * result + ((requestNames == null) ? 0 : requestNames.hashCode());
		result = prime * result + ((serviceArguments == null) ? 0 : serviceArguments.hashCode());
		result = prime * result + ((serviceName == null) ? 0 : serviceName.hashCode());
		result = prime * result + ((serviceResponseName == null) ? 0 : serviceResponseName.hashCode());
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		ServiceCallInformation other = (ServiceCallInformation) obj;
		// Enum constants compare by identity.
		if (communicationMode != other.communicationMode) {
			return false;
		}
		if (responseNames == null) {
			if (other.responseNames != null) {
				return false;
			}
		} else if (!responseNames.equals(other.responseNames)) {
			return false;
		}
		if (requestNames == null) {
			if (other.requestNames != null) {
				return false;
			}
		} else if (!requestNames.equals(other.requestNames)) {
			return false;
		}
		if (serviceArguments == null) {
			if (other.serviceArguments != null) {
				return false;
			}
		} else if (!serviceArguments.equals(other.serviceArguments)) {
			return false;
		}
		if (serviceName == null) {
			if (other.serviceName != null) {
				return false;
			}
		} else if (!serviceName.equals(other.serviceName)) {
			return false;
		}
		if (serviceResponseName == null) {
			if (other.serviceResponseName != null) {
				return false;
			}
		} else if (!serviceResponseName.equals(other.serviceResponseName)) {
			return false;
		}
		return true;
	}

	/**
	 * Compares the service information for equality reduced to the service
	 * name and the service arguments. Two services with the same service name
	 * and the same service arguments are equal.
	 *
	 * @param otherService
	 *            the other service information to compare for equality
	 * @return <code>true</code> if equal; otherwise
	 *         <code>false</code>.
	 */
	public final boolean matchesService(ServiceCallInformation otherService) {
		// This instance's name and arguments must be non-null, since equals is called on them
		// directly. For example, two calls named "X" with the same arguments but different
		// response names match here yet differ under equals.
		if (otherService == null) {
			return false;
		}
		if (this == otherService) {
			return true;
		}
		if (!this.serviceName.equals(otherService.serviceName)) {
			return false;
		}
		if (!this.serviceArguments.equals(otherService.serviceArguments)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Only the name, arguments and response name are printed; the lists, mode and format are
		// left out.
		return "ServiceCallInformation [serviceName=" + serviceName + ", serviceArguments=" + serviceArguments
				+ ", serviceResponseName=" + serviceResponseName + "]";
	}
	
}
