package com.pelnevia.gqm;

public final class R {
    
}
