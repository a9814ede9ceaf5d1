/*
 * Splits a funbox reference of the form AJSFUNBOX.name(args) into a name and a list of argument
 * values.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class FunboxCallParser
{

	private FunboxCallParser()
	{}

	private static Logger log = LoggerFactory.getLogger(FunboxCallParser.class);

	public static NameList parseFunboxCall(String funboxRef, BigDecimal x)
			throws ArgumentException
	{
		if (!funboxRef.startsWith("AJSFUNBOX."))
			throw new ArgumentException(
					"Funbox call need to start with AJSFUNBOX. id. Was: "
							+ funboxRef);
		String name = funboxRef.substring("AJSFUNBOX.".length(),
				funboxRef.length());
		
		if (log.isErrorEnabled())
		{
			log.error("Name: {}", name);
		}
		ArrayList<Value2> arguments = new ArrayList<Value2>();		
		// Only the first '(' and the first ')' are used. Without parentheses the name is
		// everything after the prefix, and the argument list stays empty.
		if (funboxRef.contains("(") || funboxRef.contains(")"))
		{
			int indexOpen = funboxRef.indexOf('(');
			int indexClose = funboxRef.indexOf(')');
			
			if (indexOpen < 0)
			{
				throw new ArgumentException(
						"Missing opening paranthesis");
			}
			if (indexClose < 0)
			{
					throw new ArgumentException(
							"Missing closing paranthesis");
			}
			name = funboxRef.substring("AJSFUNBOX.".length(), indexOpen).trim();
			String arglist = funboxRef.substring(indexOpen + 1, indexClose);
			// Example: AJSFUNBOX.scale(x, 2.5) gives the name scale and the arguments x and 2.5.
			// Empty pieces, as in f(x,,1), are skipped, and any other text must parse as a
			// decimal.
			String[] args = arglist.split(",");
			for (String arg : args)							
			{
				arg = arg.trim();
				if (arg.length() > 0)
				{
					if ("x".equals(arg))
					{
						arguments.add(new Value2(x));
					}
					else
					{
						BigDecimal decimal = BigDecimalUtils.parseDecimal(arg);
						arguments.add(new Value2(decimal));
					}
				}
			}
		}
		
		NameList namelist = new NameList();
		namelist.name = name;
		namelist.values = arguments;
		
		if (log.isErrorEnabled())
		{
			log.error("Extracted funbox call: {}", namelist);
		}
		return namelist;
	}
}
