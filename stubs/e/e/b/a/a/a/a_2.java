// Stand-in for the native-template style builder of Google's native ad templates; no registry serves it.
package e.e.b.a.a.a;

/** The style builder; a() builds the style that TemplateView.setStyles takes. */
public class a_2 {
    /**
     * Returns the builder itself; the library's build gives a new style object.
     */
    public a_2 a() {
        return this;
    }
}
