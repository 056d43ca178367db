package com.galtenex.vccard.utils;

public class ErrorCodeMapper {
	/**
	 * Code 0 stays 0 and every unlisted code is passed on as it is. Codes -10312, -10314, -10316
	 * and -10317 all share -10303.
	 */
	public static int mapErrorCode(int oldErrorCode) {
		int errorCode = 0;
		switch (oldErrorCode) {
		case 0:
			break;
		case -10313:
			errorCode = -10600;
			break;
		case -10320:
			errorCode = -10403;
			break;
		case -10319:
			errorCode = -10311;
			break;
		case -10318:
			errorCode = -10301;
			break;
		case -10317:
			errorCode = -10303;
			break;
		case -10316:
			errorCode = -10303;
			break;
		case -10315:
			errorCode = -10001;
			break;
		case -10314:
			errorCode = -10303;
			break;
		case -10312:
			errorCode = -10303;
			break;
		case -10311:
			errorCode = -10308;
			break;
		case -10310:
			errorCode = -10604;
			break;
		default:
			errorCode = oldErrorCode;
		}
		
		return errorCode;
	}
}
