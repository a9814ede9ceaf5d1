package com.bosch.mome.cdl.sdk.internal;

/**
 * A PDU communication parameter consists of the parameter name, value and data type.
 */
public class ComParam
{

    
    /**
     * Name of the parameter.
     */
    String shortname;

    /**
     * Value of the parameter.
     */
    private Object value;

    /**
     * Type of the parameter.
     */
    private PduParamType comParamType;
    
    private PduCommPhase comParamClass;

    
    /**
     * Constructor which initialize the ComParam object with required parameters.
     * 
     * @param shortname
     *            Name of the parameter.
     * @param value
     *            Value of the parameter.
     * @param comParamType
     *            Type of the parameter.
     */
    public ComParam(final String shortname, final Object value, final PduParamType comParamType, final PduCommPhase comParamClass)
    {
        super();
        // No argument is checked and any may be null, since equals and hashCode handle nulls.
        this.shortname = shortname;
        this.value = value;
        this.comParamType = comParamType;
        this.comParamClass = comParamClass;
    }

    

    /**
     * Hashes the same four fields that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode()
    {
    	final int prime = 31;
        int result = 1;
        result = prime * result + ((this.comParamClass == null) ? 0 : this.comParamClass.hashCode());
        result = prime * result + ((this.comParamType == null) ? 0 : this.comParamType.hashCode());
        result = prime * result + ((this.shortname == null) ? 0 : this.shortname.hashCode());
        result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
    	if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // The match must be on the exact class, so a subclass instance never equals a ComParam.
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        final ComParam other = (ComParam) obj;
        // comParamClass and comParamType are compared by reference, not by equals().
        if (this.comParamClass != other.comParamClass)
        {
            return false;
        }
        if (this.comParamType != other.comParamType)
        {
            return false;
        }
        if (this.shortname == null)
        {
            if (other.shortname != null)
            {
                return false;
            }
        }
        else if (!this.shortname.equals(other.shortname))
        {
            return false;
        }
        // value is an Object compared with equals(), so an array value equals only the same array
        // instance.
        if (this.value == null)
        {
            if (other.value != null)
            {
                return false;
            }
        }
        else if (!this.value.equals(other.value))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
    	return "ComParam [shortname=" + shortname + ", value=" + value + ", comParamType=" + comParamType + ", comParamClass=" + comParamClass + "]";
    }

    
}
