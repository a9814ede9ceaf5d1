/*
 * Maps a numeric parameter reading onto switch cases. getValue reads the raw value, sends
 * BigInteger raw values through the definition's formula and applies the optional mask. getChildC
 * and requireUuid then walk the definition's cases in order and take the text or UUID of the first
 * case that matches. A case either matches an exact value, optionally after ANDing the reading
 * with the case's number, or falls inside an inclusive min/max range; if no case matches, the
 * default case is used. Both lookups depend on getValue, so a disconnected parameter or a failed
 * formula gives null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.UUID;

/**
 * The same ListRecord2 is kept here as definition and passed to the superclass. The encoder, value
 * parser and formula context are only handed on to FormulaEvaluator in getValue.
 */
public class ActualValueSwitch extends AvValue2 implements TypedMarker {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private IdentService encoder;
	private Extensions formulaContext;
	private DivaaVariant valueParser;
		
	protected ListRecord2 definition;


	public ActualValueSwitch(final VehicleInfoSource vi, final ListRecord2 parameter, final ConfigProvider configurationProvider, final IdentService encoder, final DivaaVariant valueParser, final Extensions formulaContext) {
		super(vi, parameter, configurationProvider);
		this.definition = parameter;
		this.valueParser = valueParser;
		this.formulaContext = formulaContext;
		this.encoder = encoder;
	}

	@Override
	public IdentValue getChildC() {
		if(!isConnected()){
			return null;
		}
	
		Number ret = this.getValue();
	
		if(ret == null){
			return null;
		}
	
		String stringData = null;
		// This cast holds because every non-null result of getValue is a BigInteger.
		BigInteger data = (BigInteger)ret;
	
		Iterator it = this.definition.cases.iterator();
		while(it.hasNext()){
			ModuleIdentity element = (ModuleIdentity)it.next();
			if(element instanceof SwitchEmptyValue){
				SwitchEmptyValue s = (SwitchEmptyValue)element;
								
				// Example: with data 0x3A and a case number of 0x0F, the comparison uses 0x0A.
				// Without a number, the full reading is compared.
				BigInteger muncher = data;
				if(element.number!= null)
					muncher = data.and(element.number);
				
				if(s.value4.equals(muncher)){
					stringData = element.value;
					break;
				}
			}
			else{
				BigIntegerRange r = (BigIntegerRange)element;
				// Both bounds are inclusive, so a range of 10..20 matches both 10 and 20.
				if(r.minValue.compareTo(data) <= 0 && r.maxValue.compareTo(data) >= 0 ){
					stringData = element.value;
					break;
				}
			}
		}
	
		// With no matching item, the default case's text is used.
		if(stringData == null){
			stringData = this.definition.defaultCase.value;
		}
	
		if(logger.isErrorEnabled())
			logger.error("ActualValueSwitch name: {} got values as string: {}", this.getName(), stringData);
	
		return TextFactory.createValue(this.session2, this.ecu, stringData);
	}

	@Override
	public UUID requireUuid() throws IdentificationException {
		Number ret = this.getValue();
		UUID uuidRet = null;
		
		if(ret != null){	
			// If no case carries a UUID, a reading is rejected instead of falling back to the
			// default case. A null reading skips this check and returns null.
			if(!this.hasUuids()) {
				throw new IdentificationException("UUIDs are not defined for switch cases");
			}
			
			BigInteger data = (BigInteger)ret;
	
		Iterator it = this.definition.cases.iterator();
		while(it.hasNext()){
			ModuleIdentity element = (ModuleIdentity)it.next();
			if(element instanceof SwitchEmptyValue){
			SwitchEmptyValue s = (SwitchEmptyValue)element;
				
			BigInteger muncher = data;
			if(element.number != null)
				muncher = data.and(element.number);
			
			if(s.value4.equals(muncher)){
				uuidRet = element.uuid;
				break;
			}
			}
			else{
			BigIntegerRange r = (BigIntegerRange)element;
			if(r.minValue.compareTo(data) <= 0 && r.maxValue.compareTo(data) >= 0 ){
				uuidRet = element.uuid;
				break;
			}
			}
		}
	
		
		if(uuidRet == null)
			uuidRet = this.definition.defaultCase.uuid;
	}
	if(logger.isErrorEnabled())
		logger.error("ActualValueSwitch name: {} got values as string: {}", this.getName(), uuidRet);
	
	return uuidRet;
	}

	/**
	 * Returns true as soon as any listed case has a UUID. The default case is not checked.
	 */
	protected final boolean hasUuids() {
		Iterator it = this.definition.cases.iterator();
		boolean hasUuid = false;
		while(it.hasNext()){
			ModuleIdentity element = (ModuleIdentity)it.next();
			if(element.uuid != null){
			hasUuid = true;
			break;
			}
		}
		return hasUuid;
	}

	@Override
	public IdentValue getChildA() {
		return null;
	}
	
	@Override
	public Parameter.ValueKind getKind() {
		return Parameter.ValueKind.SWITCH;
	}
	
	/**
	 * Returns null when the parameter is unavailable, has no raw value, or its formula fails or
	 * yields null. BigInteger raw values go through the definition's formula; other raw values are
	 * parsed from their string form. A non-null mask masks the result.
	 */
	@Override
	public Number getValue() {
        if (!isConnected()) {
            return null ;
        }
    
    Object ret = this.getRawValue();
    if(ret == null){
        return null;
    }
    else{
        BigInteger data = null;
        
        if(ret instanceof BigInteger) {
            data = (BigInteger)ret;
        
            // Only raw BigInteger values are passed through the formula
            if(this.definition.formula != null){
               BigDecimal bigdata = new BigDecimal(data);
            
            Number temp = null;
            try {
                    temp = FormulaEvaluator.evaluate(this.definition.formula, bigdata, this.encoder, this.valueParser, this.formulaContext);
                if(temp == null)
                    return null;
                
                // The formula result is truncated to a long, so 12.9 becomes 12 before the mask is
                // applied.
                data = BigInteger.valueOf(temp.longValue());
            }
            catch (ZengineException e) {
                // Each formula failure is reported as "no value" instead of being passed up to the
                // caller.
                return null;
            }
            catch (ConnectionException e) {
                return null;
            }
                catch (ArgumentException e) {
                    return null;
                }catch (CdlException2 e) {
                return null;
            }
                catch (InterruptedException e) {
                    return null;
                } catch (FunctionException e) {
                return null;
            }
            }
        }
        else{
            // Other raw values must print as a decimal integer, otherwise the BigInteger
            // constructor throws NumberFormatException.
            String s = String.valueOf(ret);
        data = new BigInteger(s);
        }
        
        // For example, mask 0x0F applied to 0x3A gives 0x0A.
        if(this.definition.mask !=null)
            return data.and(this.definition.mask);
        else
            return data;
    }
	}
}
