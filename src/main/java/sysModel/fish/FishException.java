/*
 * Unchecked exception for fish failures, for example wrapping a CloneNotSupportedException when a
 * fish cannot be cloned.
 */
package sysModel.fish;

public class FishException extends RuntimeException {
	public FishException() { super(); }
	public FishException(String msg) { super(msg); }
	public FishException(String msg, Throwable cause) {
		super(msg, cause);
	}
	public FishException(Throwable cause) {
		super(cause);
	}

}
