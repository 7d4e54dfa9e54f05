package com.selrania.focalcast;

import android.content.Context;

final class RequiredFieldsSnackbar implements Runnable {
	final ActivationKeyClickListener outer;

	RequiredFieldsSnackbar(ActivationKeyClickListener activationKeyClickListener) {
		outer = activationKeyClickListener;
	}

	@Override
	public final void run() {
		com.e.a.n sb = com.e.a.n.a((Context) outer.activity.context);
		sb.d = outer.activity.context.getResources().getColor(R.color.warning_color);
		sb.l_2 = true;
		sb.f = "OK";
		sb.n = false;
		sb.b = com.e.a.x.LENGTH_INDEFINITE;
		sb.c = "Required fields empty.";
		com.e.a.aa.a(sb);
	}
}
