// Stand-in for the shrunk Firebase instance-id result type; never produced here.
package b.c.c.q;

public interface p {
}
