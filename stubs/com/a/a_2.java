// The view helper the game calls a_2: AQuery (com.googlecode.android-query from Maven Central)
// under the short names the game's code uses.
package com.a;

import android.view.View;

import com.androidquery.AbstractAQuery;

public class a_2 extends AbstractAQuery<a_2>
{
    public a_2(View root)
    {
        super(root);
    }

    /** Selects the view with this id. */
    public a_2 a(int id)
    {
        return id(id);
    }

    /** Sets the selected view's text. */
    public a_2 a(CharSequence text)
    {
        return text(text);
    }

    /** Sets the selected view's click listener. */
    public a_2 a(View.OnClickListener listener)
    {
        return clicked(listener);
    }
}
