package com.veltera.filedesigner.handlers;

import java.util.List;

/**
 * Generates only the -efc dictionary type.
 */
public class MakeIssFileHandler extends MakeDictionaryHandler {

	public MakeIssFileHandler() {
		super();
	}

	@Override
	protected void adjustOptions(List<String> options) {
		// Tolgo eventuali opzioni per generare diversi tipi di file diz., salvo -efc
		options.remove("-efa");
		options.remove("-efd");
        if (!options.contains("-efc")) {
        	options.add("-efc");
        }
	}
}
