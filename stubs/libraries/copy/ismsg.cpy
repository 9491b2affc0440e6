      * Stand-in for the velteRa runtime copybook ismsg.cpy: no definitions.
