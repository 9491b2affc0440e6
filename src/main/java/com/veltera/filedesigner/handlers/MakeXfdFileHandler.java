package com.veltera.filedesigner.handlers;

import java.util.List;

/**
 * Generates only the -efa dictionary type.
 */
public class MakeXfdFileHandler extends MakeDictionaryHandler {

	public MakeXfdFileHandler() {
		super();
	}

	@Override
	protected void adjustOptions(List<String> options) {
		// Tolgo eventuali opzioni per generare diversi tipi di file diz., salvo -efa
		options.remove("-efc");
		options.remove("-efd");
        if (!options.contains("-efa")) {
        	options.add("-efa");
        }
	}

}
