package com.selrania.focalcast.fragments;

import com.f.a.b.f_2;

import com.selrania.focalcast.presentation.PresentationLoader;

import java.util.concurrent.Callable;

final class SlideCountCallable implements Callable {
    private final PresentationLoader presentation;

    SlideCountCallable(PresentationLoader presentation) {
        this.presentation = presentation;
    }

    // Counts the slides already present in the disk cache
    @Override
    public final Object call() {
        int slideCount;
        for (slideCount = 0; f_2.a().b().a("local://" + presentation.buildTag(slideCount)).exists(); slideCount++) ;
        return slideCount;
    }
}
