package com.evletix.intserv.basic.beanutils;

import org.apache.commons.beanutils.BeanUtilsBean2;

public class BeanUtilsBean extends BeanUtilsBean2
{
	/**
	 * Convert the specified value into an object of the specified class.
	 *
	 * @param value Request parameter value to be converted
	 * @param type Java class to which the value should be converted
	 *
	 * @return Converted value of this parameter, or <code>null</code>
	 * if the property value is <code>null</code>
	 */
	@Override
	@SuppressWarnings("rawtypes")
	protected Object convert(Object value, Class type)
	{
		if(value == null)
		{
			return null;
		}

		return super.convert(value, type);
	}
}
