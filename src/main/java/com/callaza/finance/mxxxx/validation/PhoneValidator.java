/*
 * Matches a string against a regex: an optional 0, then 13, 14, 15, 17, 18 or nothing, then
 * exactly nine digits.
 */
package com.callaza.finance.mxxxx.validation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneValidator {
	
	public static boolean isValidPhone(String https) {
		String regEx = "^0?(13|14|15|17|18|)[0-9]{9}$";
		Pattern p = Pattern.compile(regEx); 
		Matcher m = p.matcher(https);
		if (m.matches())
			return true;
		else 
			return false;
	}
	
}
