/*
 * Splits Alipay's answer into key={value} parts with one regex and keeps resultStatus and result.
 * memo and any other keys are ignored. An absent key leaves its getter null, and so does a null
 * raw string.
 */
package net.dalravo.mobile.utils.ali;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's answer "resultStatus={9000};memo={..};result={..}": 9000 paid, 8000 being confirmed,
 * anything else not paid.
 */
public class PayResult {

	/**
	 * The lazy value ends only at a } that is followed by ;key={ or the end of the text, so a }
	 * inside a value survives: "result={a}b}" gives "a}b".
	 */
	private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)");

	private String resultStatus;
	private String result;

	public PayResult(String raw) {
		Matcher part = PART.matcher(raw == null ? "" : raw);
		while (part.find()) {
			if ("resultStatus".equals(part.group(1))) {
				resultStatus = part.group(2);
			} else if ("result".equals(part.group(1))) {
				result = part.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
