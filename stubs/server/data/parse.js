videoParsed('%s');
