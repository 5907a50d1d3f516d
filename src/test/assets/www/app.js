window.ready=true;
