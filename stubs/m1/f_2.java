// Stand-in for the outside role HandlerHolder plays.
package m1;

public interface f_2 {
}
