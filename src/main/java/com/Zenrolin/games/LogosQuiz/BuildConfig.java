package com.Zenrolin.games.LogosQuiz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
