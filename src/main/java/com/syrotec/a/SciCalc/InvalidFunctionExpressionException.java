/*
 * An unchecked exception that carries a message plus three optional strings: err, before and
 * after. The shorter constructors pass "" for any missing before or after. The no-argument and
 * message-only constructors leave all three fields null.
 */
package com.syrotec.a.SciCalc;

public class InvalidFunctionExpressionException extends RuntimeException{
	private static final long serialVersionUID = 1L;
	private String err, before, after;
	
	public InvalidFunctionExpressionException(){}
    
	public InvalidFunctionExpressionException(String msg){
        super(msg);
    }
	
	public InvalidFunctionExpressionException(String msg, String err){
        this(msg, err, "");
    }

	public InvalidFunctionExpressionException(String msg, String err, String before){
        this(msg, err, before, "");
    }
	
	/**
	 * Chains to the message-only constructor so the message reaches RuntimeException, then stores
	 * the three extra strings.
	 */
	public InvalidFunctionExpressionException(String msg, String err, String before, String after){
        this(msg);
        this.err = err;
        this.before = before;
        this.after = after;
    }
	
	public String getErr(){
		return err;
	}
	
	public String getBefore(){
		return before;
	}
	
	public String getAfter(){		
		return after;
	}

}
