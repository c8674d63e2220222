/*
 * Checked IOException subtype carrying only a message about rejected input.
 */
package ca.syberia.util;

import java.io.IOException;

public class InvalidInputException extends IOException{
    
    public InvalidInputException(String msg){
        super(msg);
    }

}
