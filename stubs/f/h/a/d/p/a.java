// Stand-in for the obfuscated Continuation (f.h.a.d.p.a) of play-services-tasks: then(task) is a(task).
package f.h.a.d.p;

public interface a {
    Object a(g task) throws Exception;
}
