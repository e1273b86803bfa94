/*
 * Checked exception that carries an integer code with its message; the code stays 0 unless the
 * two-argument constructor sets it.
 */
package component.net.exception;

public class NetWorkException extends Exception {
    public int code;

    public int getCode() {
        return code;
    }
    public NetWorkException(){
        super();
    }
   public NetWorkException(String message){
        super(message);
    }
    public NetWorkException(int code,String message){
        super(message);
        this.code=code;
    }
}
