// Stand-in for the outside database role SessionHolder plays.
package m1;

public interface b_2 {
}
